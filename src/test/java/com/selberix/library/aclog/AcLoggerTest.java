/*
 * Checks that a committed event stays in storage until its upload callback reports success. An
 * in-memory BlobStorage keeps blocks keyed by version, and the log callback records each batch it
 * is given, then fails or succeeds depending on a flag the test flips. Two failing flushes must
 * send the same text. The event's line must carry the action, its parameters, the global params,
 * the page and the path, and must drop null-valued keys. After success, one flush sends the batch
 * and the next finds nothing to send.
 */
package com.selberix.library.aclog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AcLoggerTest {

    /** Blocks by version, as the SQLite store keeps them. */
    static class MemoryStorage implements BlobStorage {
        /**
         * TreeMap keeps versions in order, so headMap(version) yields every block stored under a
         * lower version.
         */
        final TreeMap<Long, List<byte[]>> blocks = new TreeMap<>();

        @Override
        public synchronized List<byte[]> readBlocks(long version) {
            List<byte[]> result = new ArrayList<>();
            // headMap is exclusive: readBlocks(5) returns blocks written under versions 1 to 4 but
            // not those written under 5.
            for (List<byte[]> list : blocks.headMap(version).values()) {
                result.addAll(list);
            }
            return result;
        }

        @Override
        public synchronized void writeBlock(long version, byte[] block) {
            // The first write for a version creates its list and later writes append to it, so
            // repeated versions keep all of their blocks.
            if (!blocks.containsKey(version)) {
                blocks.put(version, new ArrayList<byte[]>());
            }
            blocks.get(version).add(block);
        }

        @Override
        public synchronized int removeBlocks(long version) {
            // The count is taken with the same exclusive bound before clearing, so it equals the
            // number of blocks removed; the nested synchronized call re-enters the same lock.
            int count = readBlocks(version).size();
            blocks.headMap(version).clear();
            return count;
        }
    }

    @Test
    public void eventIsKeptUntilTheUploadSucceeds() {
        MemoryStorage storage = new MemoryStorage();
        final List<String> sent = new ArrayList<>();
        // A one-element array lets the anonymous callback read a flag that the test changes later.
        final boolean[] succeed = {false};
        AcLogger.init(storage, new LogCallback() {
            @Override
            public void onResult(String logs, CompletionCallback callback) {
                sent.add(logs);
                if (succeed[0]) {
                    callback.onSuccess();
                } else {
                    // Reporting an error leaves the event stored, so the next flush sends it
                    // again.
                    callback.onError(null);
                }
            }
        }, new ParamsProvider() {
            @Override
            public Map<String, String> getParams() {
                return Collections.singletonMap("ver", "1.0");
            }
        });
        AcLogger.enterPage("yxz");
        PathTracker.getInstance().recordPath("home", "banner");

        // The null value given to add is left out of the line, as the containsKey check below
        // shows.
        AcLogger.newEvent("game_card_button").put("type", 2).add("skipped", null).commitNow();

        assertTrue(AcLogDispatcher.flush());
        assertTrue(AcLogDispatcher.flush());
        // Both failed attempts sent identical text, so a retry neither loses nor duplicates lines.
        assertEquals(sent.get(0), sent.get(1));
        JSONObject line = null;
        for (String text : sent.get(0).split("\n")) {
            if (text.contains("game_card_button")) {
                line = JSON.parseObject(text);
            }
        }
        assertEquals("game_card_button", line.getString("action"));
        assertEquals("2", line.getString("type"));
        assertEquals("1.0", line.getString("ver"));
        assertEquals("yxz", line.getString("page"));
        // endsWith allows earlier path segments; the two recorded segments appear joined by a
        // hyphen.
        assertTrue(line.getString("path").endsWith("home-banner"));
        assertFalse(line.containsKey("skipped"));

        succeed[0] = true;
        assertTrue(AcLogDispatcher.flush());
        assertFalse(AcLogDispatcher.flush());
        // Three sends were made: two failed attempts and one success, and the last flush sent
        // nothing.
        assertEquals(3, sent.size());
    }
}
