// Stand-in for barteksc android-pdf-viewer: type of the page scroll handle (the app passes none).
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
