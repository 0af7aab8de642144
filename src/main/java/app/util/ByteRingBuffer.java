/*
 * Fixed-size circular byte buffer shared between threads: writers append at tail, readers remove
 * from head, and one lock with two conditions makes callers wait while the buffer is too full or
 * too empty. Bulk write and read move whole arrays at once, take removes a single byte, and clear
 * empties the buffer and wakes writers.
 */
package app.util;

import java.util.Objects;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class ByteRingBuffer {
    public final byte[] buffer; // 环形缓冲区缓存
    public int tail;                  // 写入的索引
    public int head;           // 读取的索引
    public int count;         // 当前缓冲区的大小

    /**
     * Guards every field; notEmpty is awaited by read and take, notFull by write.
     */
    public final ReentrantLock lock;
    public final Condition notEmpty;
    public final Condition notFull;


    public ByteRingBuffer(int size) {
        // 构造
        if(size<=0) throw new IllegalArgumentException();
        buffer = new byte[size];  // Byte 缓冲
        lock = new ReentrantLock(false);
        notEmpty = lock.newCondition();
        notFull =  lock.newCondition();
    }

    public void write(byte[] bytes) throws InterruptedException {
        Objects.requireNonNull(bytes);
        // 写方法
        final ReentrantLock lock = this.lock;
        // 加一把可中断锁
        lock.lockInterruptibly();

        try {
            // 如果数组容量大于等于缓冲区长度
            while (count + bytes.length >= buffer.length) {
                // 阻塞在notFull这个Condition上，这里可以简单理解成进入一个休眠等待的队列
                notFull.await();
            }
            for(byte b : bytes){
                // 否则就把元素设置到尾部
                buffer[tail] = b;
                tail = nextIndex(tail);
                count++;
            }
            // 唤醒在notEmpty.await()进入休眠等待队列的线程
            notEmpty.signal();
        } finally {
            lock.unlock();
        }
    }

    public void read(byte[] bytes)throws InterruptedException {
        final ReentrantLock lock = this.lock;
        // 加一把可中断锁
        lock.lockInterruptibly();
        try {
            // 如果缓冲区内数据几倍吗小于传入的数组容器，说明传入容器盛放不下所有，先放在等待队列上
            while (count < bytes.length) {
                notEmpty.await();
            }
            for(int i=0;i<bytes.length;i++){
                //  否则获取队首元素并从缓冲数组中移除第一个元素
                bytes[i] = buffer[head];
                buffer[head] = 0;
                head = nextIndex(head);
                count--;
            }

            // Writers are woken only after the whole array has been removed, and only one of them.
            notFull.signal();
        } finally {
            lock.unlock();
        }
    }

    public void clear() {
        byte[] items = buffer;

        final ReentrantLock lock = this.lock;
        lock.lock();
        try{
            int k = count;
            int i = head;
            // Zeroes exactly the count occupied slots starting at head, wrapping at the end of the
            // array.
            while (k-- > 0) {
                items[i] = 0;
                i += 1;
                if (i == items.length)
                    i = 0;
            }
            count = 0;
            tail = head = 0;
            // signalAll wakes every blocked writer because the whole capacity is free again; no
            // reader is woken.
            notFull.signalAll();
        } finally {
            lock.unlock();
        }

    }

    // 从环形缓冲区读取元素的方法（调用前需已持有锁）
    public final int readByte() {
        // 获取head位置上的元素
        byte e = buffer[head];
        // Unless the thread holds the lock, the signal below throws IllegalMonitorStateException;
        // the result is masked to 0..255, so a stored byte of -1 comes back as 255.
        buffer[head] = 0;
        // 为下次读取做准备
        head = nextIndex(head);
        // 缓冲区中的元素数-1
        count--;
        // 唤醒在notFull上等待的线程（因为此时缓冲数组至少已经有一个位置空出来了）
        notFull.signal();
        // 返回元素
        return e&0xff;
    }

    /**
     * Advances an index by one and wraps to 0 at the end: with size 4, index 3 gives 0.
     */
    public final int nextIndex(int i) {
        int put = i + 1;
        if (put == buffer.length)
            put = 0;
        return put;
    }


    public int take() throws InterruptedException {
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            // Loops rather than testing once, so a thread woken while the buffer is still empty
            // waits again.
            while (count == 0)
                notEmpty.await();
            return readByte();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public String toString() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            int k = count;
            if (k == 0)
                return "[]";

            StringBuilder sb = new StringBuilder();
            sb.append('[');
            // Lists count bytes from head in read order, each as a signed decimal, for example [1,
            // -2].
            for (int i = head; ; ) {
                Object e = buffer[i];
                sb.append(e == this ? "(this Collection)" : e);
                if (--k == 0)
                    return sb.append(']').toString();
                sb.append(',');
                sb.append(' ');
                i = nextIndex(i);
            }
        } finally {
            lock.unlock();
        }
    }
}
