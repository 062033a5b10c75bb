package com.lanmelio.Model

/** One entry of the get-country list. */
class CountryModal {
    var id: Int? = null
    var name: String? = null
}
