/*
 * Eight student states; declaration order sets ordinals, so five (3) precedes four (4).
 */
package com.aldaza.flychess.data

enum class StudentStatus {
    one,
    two,
    three,
    five,
    four,
    eight,
    start,
    confirm
}
