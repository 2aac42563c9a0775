/*
 * Builds one row per Usuarios, showing a circular picture, the name, the id and the type. The list
 * passed to the constructor is kept and read by position, so it serves as both the adapter's data
 * and the source for each row.
 */
package app.telridor.wordsplay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.telridor.wordsplay.R;
import app.telridor.wordsplay.Usuarios;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ListUserAdapter extends ArrayAdapter<Usuarios> {

    private Context mContext;
    private List<Usuarios> uList;

    public ListUserAdapter(Context mContext, ArrayList<Usuarios> list) {
        super(mContext, 0 , list);
        this.mContext = mContext;
        uList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is filled again as it is, and a new row is inflated only when none is
        // given.
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_items_users, parent, false);
        }

        Usuarios currentUser = uList.get(position);

        CircleImageView image = convertView.findViewById(R.id.imageView_poster);
        // Glide loads the image in the background and bound to this context, so the row is
        // returned before the picture appears.
        Glide.with(mContext).load(currentUser.getImage()).into(image);

        TextView name = convertView.findViewById(R.id.textView_name);
        name.setText(currentUser.getNombre());

        TextView tvId = convertView.findViewById(R.id.textView_release);
        tvId.setText(currentUser.getIdUsuario());

        TextView tvType = convertView.findViewById(R.id.tv_type);
        tvType.setText(currentUser.getType());

        return convertView;
    }
}
