/*
 * FIFO linked through each EventMessage's next field, with all methods synchronized on the queue
 * so producers and the dispatch task can share it.
 */
package cn.brivovia.genericframework.basic;

final class EventQueue {

	//头尾对象
    private EventMessage head;
    private EventMessage tail;

    synchronized void enqueue(EventMessage pm) {
        if (pm == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = pm;
            tail = pm;
        } else if (head == null) {
            tail = pm;
            head = pm;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();//唤醒等待的线程
    }

    synchronized EventMessage poll() {
    	EventMessage pm = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return pm;
    }

    synchronized EventMessage pollWithTimeout(int reviewAfterMillis) throws InterruptedException {
        if (head == null) {
            // wait releases the lock so enqueue can add and notify; after a timeout or an early
            // wake-up, poll can still return null.
            wait(reviewAfterMillis);//等待指定一段时间
        }
        return poll();
    }
}
