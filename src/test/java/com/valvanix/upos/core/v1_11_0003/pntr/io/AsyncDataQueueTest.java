/*
 * Checks that AsyncDataQueue hands out entries in the order they were added and makes
 * getOutputDataStruct wait while the maximum number of entries are in progress. The processing
 * count is kept apart from the stored entries, so removing an entry and decrementing the count are
 * separate calls, and both are made before a waiting request can go on.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.io;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicReference;
import org.junit.jupiter.api.Test;

/** Asynchronous output queue: in order, at most MaxProcessingSize entries in progress at once. */
class AsyncDataQueueTest {

	private static OutputDataStruct data(int id) {
		OutputDataStruct d = new OutputDataStruct();
		// Only the first value, the output id, matters to these tests.
		d.setTransmitInformation(id, 0, 0, 0L);
		return d;
	}

	@Test
	void handsOutInOrderUpToTheProcessingLimit() throws Exception {
		AsyncDataQueue q = new AsyncDataQueue();
		q.setMaxProcessingSize(2);
		for (int id = 1; id <= 4; id++) q.setData(data(id));
		assertEquals(1, q.getOutputDataStruct().getOutputID());
		assertEquals(2, q.getOutputDataStruct().getOutputID());

		AtomicReference<OutputDataStruct> third = new AtomicReference<>(data(-1));
		// The third request runs on another thread, so its wait can be seen without blocking the
		// test.
		Thread t = new Thread(() -> third.set(q.getOutputDataStruct()));
		t.start();
		// After 200 ms the thread is still alive, so it is waiting.
		t.join(200);
		assertTrue(t.isAlive(), "a third entry must wait while two are in progress");
		t.interrupt();
		t.join(1000);
		assertNull(third.get());                                  // an interrupted wait gives null

		q.removeAt(1);                                            // the first one is done
		// Removing the entry alone is not shown to free a slot; the decrement does, and entry 3
		// comes out next.
		q.decrementProcessingCount();
		assertEquals(3, q.getOutputDataStruct().getOutputID());
	}

	@Test
	void clearingPendingDataKeepsEntriesInProgress() {
		AsyncDataQueue q = new AsyncDataQueue();
		q.setMaxProcessingSize(1);
		for (int id = 1; id <= 3; id++) q.setData(data(id));
		q.getOutputDataStruct();
		// With false, only the pending entries go and the one in progress stays, leaving one
		// entry.
		q.removeAll(false);
		assertEquals(1, q.getSize());
		q.removeAll(true);
		assertTrue(q.isEmpty());
		q.decrementProcessingCount();
		// Two decrements after a single hand-out still leave zero.
		q.decrementProcessingCount();
		assertEquals(0, q.getProcessingCount());
	}
}
