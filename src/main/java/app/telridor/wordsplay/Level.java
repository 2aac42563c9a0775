/*
 * Holds one level's name, description and level value, all as strings and read-only after
 * construction; the constructor takes the description second and the level third.
 */
package app.telridor.wordsplay;

public class Level {

    private String levelName;
    private String level;
    private String levelDesc;

    public Level(String levelName, String levelDesc,String level) {
        this.levelName = levelName;
        this.level = level;
        this.levelDesc = levelDesc;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelDesc() {
        return levelDesc;
    }
}
