/*
 * Immutable value for one station: display name, genre label, stream address.
 */
package ru.pelrabex.galaxy.radio;

public record RadioStation(String name, String genre, String url) {
}
