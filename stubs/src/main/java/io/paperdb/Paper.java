// Stand-in for PaperDB (io.paperdb:paperdb), which no registry here serves: the calls this app
// makes, with each value kept as a serialized file in the app's files folder, so it outlives a restart.
package io.paperdb;

import android.content.Context;

public class Paper {
    private static Book book;

    public static void init(Context context) {
        book = new Book(context.getFilesDir());
    }

    /**
     * Null before init; PaperDB throws instead.
     */
    public static Book book() {
        return book;
    }
}
