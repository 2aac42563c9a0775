package app.telridor.wordsplay.models;

/**
 * Holds the local database name and version, fixed at construction.
 */
public class DbModel{

    public final int DB_VERSION;
    public final String DB_NAME;

    public DbModel(){
        DB_VERSION = 1; // si es necesario cambiar el fomato de la db cambiar version
        DB_NAME = "playerDb1"; // si se necesita cambiar el nombre de la base de datos cambiar nombre
    }

}
