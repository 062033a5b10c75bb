package com.lanmelio.Model

/** One row of a tracking group: the labels and their values. */
class Child {
    var name: String? = null
    var value: String? = null
}
