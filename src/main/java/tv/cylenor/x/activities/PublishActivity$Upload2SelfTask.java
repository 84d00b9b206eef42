/*
 * Prepares an upload to the app's own server. Off the main thread it takes the file's name and
 * length and computes its MD5. onPostExecute then sends the work's metadata, cover image and hash,
 * and AddWorkResponseHandler acts on the reply.
 */
package tv.cylenor.x.activities;

import android.os.AsyncTask;

import java.io.File;

import tv.cylenor.x.chatroom.utils.MD5Util;
import tv.cylenor.x.data.UploadVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.BitmapUtil;

class PublishActivity$Upload2SelfTask extends AsyncTask<Void, Integer, byte[]> {
        /**
         * Set in doInBackground and read later by the response handler when it builds the record.
         */
        long fileLength;
        private String fileName;
        private String filePath;
        final PublishActivity activity;

        public PublishActivity$Upload2SelfTask(PublishActivity activity, String filePath) {
            this.activity = activity;
            this.filePath = filePath;
        }

        @Override
        protected byte[] doInBackground(Void... params) {
            // Keeps the text after the last slash, so "/a/b/v.mp4" gives "v.mp4"; with no slash,
            // lastIndexOf is -1 and the whole path is kept.
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            File file = new File(activity.filePath);
            fileLength = file.length();
            return AppUtil.getMd5ByFile(filePath);
        }

        @Override
        protected void onPostExecute(byte[] binaryMd5) {
            // Runs on the main thread: the hex form goes to the server, and both forms go to the
            // handler.
            final String fileMd5 = MD5Util.hex(binaryMd5);
            HttpApi.addWorksToOwnServer(activity, activity.workType, activity.title, activity.description,
                    activity.selectedTag.getTagId() + "", "self", BitmapUtil.Bitmap2InputStream(activity.coverBitmap),
                    fileName, fileLength, fileMd5,
                    new PublishActivity$Upload2SelfTask$AddWorkResponseHandler(this, UploadVo.class, fileMd5, binaryMd5));
        }
    }
