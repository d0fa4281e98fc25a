// Stands in for the phone number type of the MultiContactPicker library (package
// com.wafflecopter.multicontactpicker), which no registry serves. A small replacement written
// for this project, not the original library.
package com.wafflecopter.multicontactpicker;

import java.io.Serializable;

public class PhoneNumber implements Serializable {

    private final String number;

    PhoneNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
