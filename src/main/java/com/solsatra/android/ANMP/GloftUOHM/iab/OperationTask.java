package com.solsatra.android.ANMP.GloftUOHM.iab;

/** Runs one of the engine's billing operations off the engine's thread. */
class OperationTask implements Runnable {
    final InAppBilling owner;
    final int operation;

    OperationTask(InAppBilling owner, int operation) {
        this.owner = owner;
        this.operation = operation;
    }

    public void run() {
        owner.handleOperation(operation);
    }
}
