/*
 * Plain holder for one subjects-table row, with id, name, course code and colour, filled and read
 * by DatabaseHelper.
 */
package leslie3141.android.studious.database;

public class Subject {
    private int id;
    private String name;
    private String code;
    /**
     * Stored as an int in the colour column; DatabaseHelper.getSubjectColour falls back to
     * Color.TRANSPARENT when the id is missing.
     */
    private int colour;

    public Subject() {
        ;
    }

    public Subject(int id, String name, String code, int colour) {
        super();
        this.id = id;
        this.name = name;
        this.code = code;
        this.colour = colour;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getColour() {
        return colour;
    }

    public void setColour(int colour) {
        this.colour = colour;
    }

}
