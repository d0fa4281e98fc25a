// Stands in for ContactResult of the MultiContactPicker library (package
// com.wafflecopter.multicontactpicker), which no registry serves. A small replacement written
// for this project, not the original library: a picked contact, Serializable so it travels in
// the result Intent.
package com.wafflecopter.multicontactpicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactResult implements Serializable {

    private final String displayName;
    private final List<PhoneNumber> phoneNumbers = new ArrayList<>();

    ContactResult(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }
}
