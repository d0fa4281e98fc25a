// Stands in for LimitColumn of the MultiContactPicker library (package
// com.wafflecopter.multicontactpicker), which no registry serves. A small replacement written
// for this project, not the original library.
package com.wafflecopter.multicontactpicker;

public enum LimitColumn {
    NONE
}
