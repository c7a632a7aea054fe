/*
 * Checks that the download manager, set up with the same connection settings the application uses,
 * fetches a file from a local server into the app's download folder with the server's exact bytes.
 * The test waits on the completion callback's list and always stops the server in a finally block.
 */
package com.ixnevel.corelib.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.galnerex.caidou.AppRunner;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.server.BackendServer;
import com.ixnevel.corelib.core.download.XSFileDownloadUrlConnection;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;

import java.net.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownLoadManagerNewTest {

    @Test
    public void fetchesTheFileToTheDownloadFolder() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            // BuildConfigs is initialised before the downloads are set up.
            BuildConfigs.init(RuntimeEnvironment.getApplication());
            // As the application sets the downloads up.
            FileDownloader.init(RuntimeEnvironment.getApplication(), new DownloadMgrInitialParams.InitCustomMaker()
                    .connectionCreator(new XSFileDownloadUrlConnection.Creator(new XSFileDownloadUrlConnection
                            .Configuration().connectTimeout(15000).readTimeout(15000).proxy(Proxy.NO_PROXY))));
            // The entity is named "word" and points at a file the server serves from its data
            // folder.
            FileDownloadEntity entity = new FileDownloadEntity();
            entity.setFileDownloadInfo("word", server.url() + "files/word_apple.wav");
            ArrayList<FileDownloadEntity> done = new ArrayList<>();

            new DownLoadManagerNew(new DownLoadManagerNew.OnDownLoadCallback() {
                @Override
                public void downloadProgress(int current, int total) {
                }

                @Override
                public void downloadFilesFailed(int code, String message, FileDownloadEntity failed) {
                    // A failed download raises an AssertionError carrying the code and the
                    // message.
                    throw new AssertionError(code + " " + message);
                }

                @Override
                public void downloadFilesSuccess(FileDownloadEntity success) {
                }

                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> entities) {
                    // Completion fills the list that waitFor polls, so the checks below run only
                    // after the download ends.
                    done.addAll(entities);
                }
            }).startDownloadTask(entity);
            AppRunner.waitFor(() -> !done.isEmpty());

            // The file is saved under the download path with the URL's last segment as its name,
            // "word_apple.wav".
            assertEquals(NativeConfigs.getDownLoadPath(RuntimeEnvironment.getApplication()) + "/word_apple.wav",
                    done.get(0).filePath);
            // The saved bytes equal the server's source file, so the whole file arrived intact.
            assertArrayEquals(Files.readAllBytes(BackendServer.DATA.resolve("files/word_apple.wav")),
                    Files.readAllBytes(Paths.get(done.get(0).filePath)));
        } finally {
            server.stop();
        }
    }
}
