package com.lanmelio.Model

/**
 * A tracking location offered in MainActivity's spinner. The spinner shows toString(), the name;
 * nameId ("del", "mum") is what the request carries.
 */
class LocationModel(val id: Int, val name: String, val nameId: String) {
    override fun toString(): String = name
}
