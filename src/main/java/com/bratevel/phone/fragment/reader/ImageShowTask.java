/*
 * Hands one ready image file, keyed by image id, to the reader layout on the handler's thread,
 * unless its preloader was cancelled after the task was posted.
 */
package com.bratevel.phone.fragment.reader;

/*package*/final class ImageShowTask implements Runnable {

    final ImagePreloader preloader;

    final String imageId;

    final String localPath;

    /*package*/ImageShowTask(ImagePreloader imagePreloader, String imageId, String localPath) {
        preloader = imagePreloader;
        this.imageId = imageId;
        this.localPath = localPath;
    }

    @Override
    public final void run() {
        if (!preloader.cancelled) {
            preloader.owner.readLayout.setImageSrc(imageId, localPath);
        }
    }
}
