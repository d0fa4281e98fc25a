// Stands in for MultiContactPicker of the MultiContactPicker library (package
// com.wafflecopter.multicontactpicker), which no registry serves. A small replacement written
// for this project, not the original library: the builder hands the theme, title and
// pre-selected contacts to MultiContactPickerActivity; the cosmetic options have no effect.
package com.wafflecopter.multicontactpicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class MultiContactPicker {

    static final String EXTRA_THEME = "theme";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_SELECTED = "selected";
    static final String EXTRA_RESULT = "result";

    @SuppressWarnings("unchecked")
    public static ArrayList<ContactResult> obtainResult(Intent data) {
        ArrayList<ContactResult> result = (ArrayList<ContactResult>) data.getSerializableExtra(EXTRA_RESULT);
        return result != null ? result : new ArrayList<ContactResult>();
    }

    public static class Builder {

        private final Activity activity;
        private int theme;
        private String titleText;
        private ArrayList<ContactResult> selectedContacts = new ArrayList<>();
        private int animOpenEnter;
        private int animOpenExit;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder theme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder hideScrollbar(boolean hide) {
            return this;
        }

        public Builder showTrack(boolean show) {
            return this;
        }

        public Builder searchIconColor(int color) {
            return this;
        }

        public Builder setChoiceMode(int choiceMode) {
            return this;
        }

        public Builder handleColor(int color) {
            return this;
        }

        public Builder bubbleColor(int color) {
            return this;
        }

        public Builder bubbleTextColor(int color) {
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setSelectedContacts(ArrayList<ContactResult> selectedContacts) {
            this.selectedContacts = selectedContacts;
            return this;
        }

        public Builder setLoadingType(int loadingType) {
            return this;
        }

        public Builder limitToColumn(LimitColumn column) {
            return this;
        }

        public Builder setActivityAnimations(int animOpenEnter, int animOpenExit, int animCloseEnter, int animCloseExit) {
            this.animOpenEnter = animOpenEnter;
            this.animOpenExit = animOpenExit;
            return this;
        }

        public void showPickerForResult(int requestCode) {
            Intent intent = new Intent(activity, MultiContactPickerActivity.class);
            intent.putExtra(EXTRA_THEME, theme);
            intent.putExtra(EXTRA_TITLE, titleText);
            intent.putExtra(EXTRA_SELECTED, selectedContacts);
            activity.startActivityForResult(intent, requestCode);
            if (animOpenEnter != 0 || animOpenExit != 0) {
                activity.overridePendingTransition(animOpenEnter, animOpenExit);
            }
        }
    }
}
