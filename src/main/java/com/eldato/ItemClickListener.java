package com.eldato;

/**
 * The type of the click listener field that the row view holders keep; nothing calls it.
 */
interface ItemClickListener {
}
