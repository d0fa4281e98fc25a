// Stands in for StyleableToast of the StyleableToast library (package
// com.muddzdev.styleabletoastlibrary), which no registry serves. A small replacement written for
// this project, not the original library: the text is shown as a plain android.widget.Toast and
// the style is not applied.
package com.muddzdev.styleabletoastlibrary;

import android.content.Context;
import android.widget.Toast;

public class StyleableToast {

    private final Toast toast;

    private StyleableToast(Toast toast) {
        this.toast = toast;
    }

    public static StyleableToast makeText(Context context, String text, int duration, int styleRes) {
        return new StyleableToast(Toast.makeText(context, text, duration));
    }

    public void show() {
        toast.show();
    }
}
