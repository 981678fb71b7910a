package com.zoho.pagesense.http;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Delegates to the default factory, then gives every thread a shared base name, a daemon flag and
 * a priority.
 */
public class HttpThreadFactory implements ThreadFactory {
    
    /**
     * The name of the thread.
     */
    private final String threadName;
    
    /**
     * Indicates whether the thread is a daemon thread or not.
     */
    private final Boolean isDaemonThread;
    
    /**
     * The priority of the thread.
     */
    private final Integer threadPriority;

    /**
     * The counter to keep track of thread numbers.
     */
    private final AtomicLong threadNumber = new AtomicLong(1);
    
    /**
     * The default ThreadFactory to create new threads.
     */
    private final ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();
    
    /**
     * Constructs a new HttpThreadFactory with the given configuration.
     * 
     * @param threadName The name of the thread.
     * @param isDaemonThread Whether the thread is a daemon thread.
     * @param threadPriority The priority of the thread.
     */
    public HttpThreadFactory(String threadName, Boolean isDaemonThread, Integer threadPriority){
        this.threadName = threadName;
        this.isDaemonThread = isDaemonThread;
        this.threadPriority = threadPriority;
    }
    
    /**
     * Creates a new thread with the specified configuration.
     * The thread name will be generated based on the base thread name and a unique number.
     * 
     * Note: The thread's name will be set to "<threadName> Thread <number>"
     * 
     * @param runnable The task to be executed by the thread.
     * @return A new thread configured with the specified parameters.
     */
    @Override
    public Thread newThread(Runnable runnable) {
        
        // Delegating keeps the default factory's thread group. Its non-daemon flag and normal
        // priority are overwritten below.
        Thread thread = defaultThreadFactory.newThread(runnable);
        // The atomic counter starts at 1 and keeps names unique under concurrent calls, e.g.
        // Pagesense-API-Services Thread 1, then Thread 2.
        String formattedName = threadName + " Thread " + threadNumber.getAndIncrement();
        
        thread.setName(formattedName);
        thread.setDaemon(isDaemonThread);
        // setPriority throws IllegalArgumentException for values outside MIN_PRIORITY to
        // MAX_PRIORITY, and it is capped at the thread group's maximum.
        thread.setPriority(threadPriority);
        
        return thread;
    }
    
}
