/*
 * Bounds a priority blocking queue with a semaphore: put and offer take a permit before inserting,
 * and take returns one after removing. Each element is wrapped with a number from a shared
 * counter, so elements that compare equal leave in insertion order rather than in the unspecified
 * tie order of PriorityBlockingQueue. setCapacity moves the bound at runtime by adding or
 * withdrawing permits.
 */
package seldevio.iot.mqtt;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class BoundedBlockingPriorityQueue<T extends Comparable<? super T>> {

    private final PriorityBlockingQueue<FIFOEntry> queue;
    private ReducibleSemaphore permits;
    /**
     * Shared by all entries of this queue; getAndIncrement gives each new entry a larger number
     * than the one before.
     */
    private AtomicLong sequence = new AtomicLong(0);
    private int capacity;

    public BoundedBlockingPriorityQueue(int maxSize) {
        this.capacity = maxSize;
        permits = new ReducibleSemaphore(capacity);
        queue = new PriorityBlockingQueue<FIFOEntry>();
    }

    @SuppressWarnings("unchecked")
    final public T take() throws InterruptedException {
        T retVal = (T) queue.take().getValue();
        // Returns the permit taken by this element's put or offer, which lets one blocked put
        // proceed.
        permits.release();
        return retVal;
    }

    final public void put(T val) throws InterruptedException {
        permits.acquire();
        queue.put(new FIFOEntry<T>(val));
    }

    final public boolean offer(T val, long timeout, TimeUnit unit) throws InterruptedException {
        // Waits at most the timeout for a free slot; on false nothing is inserted and no permit is
        // held.
        boolean success = permits.tryAcquire(timeout, unit);
        if (success) {
            queue.put(new FIFOEntry<T>(val));
            return true;
        } else {
            return false;
        }
    }

    final public int size() {
        return queue.size();
    }

    final public void setCapacity(int max) {
        // Non-positive or unchanged sizes are ignored. Growing from 10 to 15 releases 5 permits;
        // shrinking from 10 to 6 passes 4 to reducePermits, and elements already queued stay.
        if (max <= 0 || max == capacity) {
            return;
        }

        if (max > capacity) {
            permits.release(max - capacity);
        } else {
            permits.reducePermits(capacity - max);
        }
        capacity = max;
    }

    @SuppressWarnings("unchecked")
    private class FIFOEntry<T extends Comparable<? super T>> implements Comparable {

        final T value;
        final long sequence;

        @Override
        public int compareTo(Object o) {
            return this.compareWith((FIFOEntry) o);
        }

        FIFOEntry(T value) {
            this.sequence = BoundedBlockingPriorityQueue.this.sequence.getAndIncrement();
            this.value = value;
        }

        final T getValue() {
            return value;
        }

        private int compareWith(FIFOEntry<T> e) {
            // Distinct objects that compare equal are ordered by sequence, lower first. The very
            // same object compared with itself keeps 0, so one instance put twice gets no FIFO
            // order between its two entries.
            int res = value.compareTo(e.value);
            if (res == 0 && e.value != value) {
                res = (sequence < e.sequence ? -1 : 1);
            }
            return res;
        }
    }
}
