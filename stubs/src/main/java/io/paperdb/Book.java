// Stand-in for PaperDB's Book (see Paper): one serialized file a key.
package io.paperdb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Book {
    private final File folder;

    Book(File filesDir) {
        folder = new File(filesDir, "io.paperdb");
        folder.mkdirs();
    }

    @SuppressWarnings("unchecked")
    public <T> T read(String key) {
        File file = new File(folder, key + ".pt");
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Can't read " + key, e);
        }
    }

    /**
     * Needs Serializable values and throws IllegalStateException on failure; PaperDB serializes
     * with Kryo and throws PaperDbException.
     */
    public <T> Book write(String key, T value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, key + ".pt")))) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new IllegalStateException("Can't write " + key, e);
        }
        return this;
    }
}
