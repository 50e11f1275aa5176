/*
 * Assigns the MIME type array to the EditorInfo by reference, replacing any previously set array.
 */
package input.editor;

import android.view.inputmethod.EditorInfo;

public abstract class EditorInputHelper {
    public static void setContentMimeTypes(EditorInfo editorInfo, String[] contentMimeTypes) {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }
}
