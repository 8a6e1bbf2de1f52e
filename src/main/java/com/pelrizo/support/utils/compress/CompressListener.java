package com.pelrizo.support.utils.compress;

import java.io.File;
import java.util.List;

/** Hears how an ImageCompressor run goes, on the thread that launched it. */
public interface CompressListener {
    void onStart();

    /** compressed: one file per image loaded, in order (the image itself when it was small enough); sources: the images loaded. */
    void onSuccess(List<File> compressed, List<File> sources);

    void onError(Throwable error);
}
