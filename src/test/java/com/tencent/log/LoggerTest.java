package com.tencent.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @After
    public void shutdown() {
        Logger.getInstance().shutdown();
    }

    private static Looper worker() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals(new LogConfig().getThreadName())) {
                return looper;
            }
        }
        throw new AssertionError("no log thread");
    }

    private static String logText() throws Exception {
        return new String(Files.readAllBytes(new LogConfig().getLogFile().toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void linesReachTheFileOnTheFlushInterval() throws Exception {
        Logger.logInfo("net", "connected");
        Logger.logError("net", "lost", new IllegalStateException("timeout"));
        shadowOf(worker()).idleFor(new LogConfig().getFlushInterval(), TimeUnit.MILLISECONDS);
        String text = logText();
        assertTrue(text, text.contains(" I/") && text.contains("net: connected\n"));
        assertTrue(text, text.contains("net: lost\njava.lang.IllegalStateException: timeout"));
    }

    @Test
    public void shutdownWritesTheLinesNotYetFlushed() throws Exception {
        Logger.logInfo("net", "closing");
        Logger.getInstance().shutdown();
        assertTrue(logText().contains("net: closing\n"));
    }

    @Test
    public void aFullBufferIsFlushedAtOnceAndLoggingGoesOn() throws Exception {
        char[] chunk = new char[new LogConfig().getBufferSize()];
        Arrays.fill(chunk, 'x');
        Logger.logDebug("big", new String(chunk));
        shadowOf(worker()).idle();
        assertTrue(logText().contains("big: xxx"));
        Logger.logDebug("after", "more");
        shadowOf(worker()).idleFor(new LogConfig().getFlushInterval(), TimeUnit.MILLISECONDS);
        assertEquals(2, logText().split("\n").length);
    }
}
