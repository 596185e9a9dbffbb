// Stand-in for the kbeanie multipicker's ChosenVideo, because no multipicker version is served here.
package com.kbeanie.multipicker.api.entity;

public class ChosenVideo extends ChosenFile {
}
