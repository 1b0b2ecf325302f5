// Stand-in for Material Dialogs' DialogAction.
package com.afollestad.materialdialogs;

public enum b_2 {
    POSITIVE, NEUTRAL, NEGATIVE
}
