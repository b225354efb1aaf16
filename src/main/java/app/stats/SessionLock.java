/*
 * Eagerly created singleton gate for session data readiness. isReady always returns true, so a
 * waiter that checks it never blocks.
 */
package app.stats;

/**
 * Monitor the session thread's first task waits on while the session data is not ready to be
 * read. Nothing in this fragment holds it back, so it reports ready from the start.
 */
final class SessionLock {
    private static final SessionLock instance = new SessionLock();

    private SessionLock() {
    }

    static SessionLock getInstance() {
        return instance;
    }

    boolean isReady() {
        return true;
    }
}
