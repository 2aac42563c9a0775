package app.telridor.wordsplay;

/**
 * One row of jugadores as UsersList reads it: id, name, level, picture address and login type.
 */
public class Usuarios {

    private String idUsuario;
    private String nombre;
    private String nivel;
    private String image;
    private String type;

    public Usuarios(String idUsuario, String nombre, String nivel, String image, String type) {
        this.idUsuario = idUsuario;
        this.nombre = nombre;
        this.nivel = nivel;
        this.image = image;
        this.type = type;
    }

    public String getIdUsuario() {
        return idUsuario;
    }

    public String getNombre() {
        return nombre;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }
}
