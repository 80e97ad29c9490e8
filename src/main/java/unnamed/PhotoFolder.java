package unnamed;

import java.util.List;

/**
 * The pictures of one folder; toString gives the name shown in the folder choice.
 */
public class PhotoFolder {
    private String name;
    private List<Photo> photos;

    public PhotoFolder(String name, List<Photo> photos) {
        this.name = name;
        this.photos = photos;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    @Override
    public String toString() {
        return name;
    }
}
