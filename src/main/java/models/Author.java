/*
 * Serializable author record. The name, picture url and birth line are fixed after construction,
 * and only the bio can be replaced.
 */
package models;

import java.io.Serializable;

public class Author implements Serializable {
    private final String name;
    private final String url;
    private final String dataBirth;
    private String bio;

    public Author(String name, String url, String dataBirth, String bio) {
        this.name = name;
        this.url = url;
        this.dataBirth = dataBirth;
        this.bio = bio;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return url;
    }

    /**
     * Same url as getImageUrl.
     */
    public String getAvatarUrl() {
        return url;
    }

    // The line shown under the name in the authors list.
    public String getLogin() {
        // Returns the birth text given to the constructor.
        return dataBirth;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    /**
     * Same value as getBio.
     */
    public String getDescription() {
        return bio;
    }
}
