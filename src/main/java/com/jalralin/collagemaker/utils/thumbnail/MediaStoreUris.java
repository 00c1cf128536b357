package com.jalralin.collagemaker.utils.thumbnail;

import android.net.Uri;

/**
 * Holds fixed MediaStore content URIs, built once when each nested class is first loaded.
 */
public final class MediaStoreUris {

    /**
     * Helper class that contains {@link Uri}s to video resources in the media store.
     */
    public static final class VideoStore {

        /**
         * Contains the URI of a video resource in internal and external storage.
         */
        public static final class VideoMediaUris {

            public static final Uri internalUri = buildUri("internal");

            public static final Uri externalUri = buildUri("external");

            /**
             * Returns a {@link Uri} pointing to media content.
             */
            private static Uri buildUri(String volumeName) {
                return Uri.parse("content://media/" + volumeName + "/video/media");
            }
        }
    }

    /**
     * Helper class that contains {@link Uri}s to image resources in the media store.
     */
    public static final class ImageStore {

        /**
         * Contains the URI of an image resource in internal and external storage.
         */
        public static final class ImageMediaUris {

            public static final Uri internalUri = buildUri("internal");

            public static final Uri externalUri = buildUri("external");

            /**
             * Returns a {@link Uri} pointing to media content.
             */
            private static Uri buildUri(String volumeName) {
                return Uri.parse("content://media/" + volumeName + "/images/media");
            }
        }
    }
}
