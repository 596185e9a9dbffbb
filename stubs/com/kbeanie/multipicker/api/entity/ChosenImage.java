// Stand-in for the kbeanie multipicker's ChosenImage, because no multipicker version is served here.
package com.kbeanie.multipicker.api.entity;

public class ChosenImage extends ChosenFile {
}
