/*
 * Runs database work inside ORMLite transactions on the connection source from the shared helper,
 * through one lazily built instance. The two synchronous callInTransaction forms first ask the
 * writable database whether this thread is already in a transaction; if it is, they run the work
 * directly so it joins the outer one, and otherwise TransactionManager commits on a normal return
 * and rolls back on an exception. The two callTransaction forms hand the work to the long-running
 * thread pool and return at once.
 */
package com.ellelor.db.ormlite;

import com.ellelor.utils.ThreadManager;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public class AsyncTransaction extends BaseOrmUtils {

	private static final String TAG = AsyncTransaction.class.getSimpleName();

	// 内部静态类来实现单例
	static class Nested {
		/**
		 * Created when Nested is first used, which the JVM does once under its
		 * class-initialisation lock.
		 */
		private static AsyncTransaction mDefaultInstance = new AsyncTransaction();
	}

	public static AsyncTransaction getDefault() {
		return Nested.mDefaultInstance;
	}

	public <T> T callInTransaction(
			Callable<T> callable){
	    try {
	        if (inTransaction()) {
	            return callable.call();
	        }
	        return TransactionManager.callInTransaction(getCs(), callable);
        }catch (Exception exception){
	        exception.printStackTrace();
        }
        // Null is returned both on failure and when the callable itself returns null, so callers
        // cannot tell the two apart.
        return null;
    }

	/**
	 * Whether this thread already runs a transaction, which a call made inside it joins. ORMLite's
	 * nested transaction on Android never ends its inner level and left the database locked for
	 * every other thread.
	 */
	private boolean inTransaction() {
		return DataBaseHelper.getInstance().getWritableDatabase().inTransaction();
	}

	public boolean callInTransaction(DatabaseOperation operation) {
		try {
			if (inTransaction()) {
				return operation != null && operation.execute();
			}
			// A false result from execute still commits; only an exception thrown out of it rolls
			// the transaction back.
			return TransactionManager.callInTransaction(getCs(), () -> {
                if (operation != null) {
                    return operation.execute();
                }
                return false;
            });
		} catch (Exception e){
		    e.printStackTrace();
        }
        return false;
    }

	//单一事务操作
	public void callTransaction(CallBack runnable) {
		// Returns before the work runs; a SQLException is only printed on the pool thread, so the
		// caller learns nothing of the outcome.
		ThreadManager.getLongPool().execute(() -> {
            try {
                TransactionManager.callInTransaction(getCs(), () -> {
                    if(runnable != null) {
                        runnable.transaction();
                    }
                    return null;
                });
            } catch (SQLException e){
                e.printStackTrace();
            }
        });
	}


	//同步事务处理,同时事务处理结束后开启执行其他操作
	public void callTransaction(MulitActionCallback runnable) {
		ThreadManager.getLongPool().execute(() -> {
			try {
				TransactionManager.callInTransaction(getCs(), () -> {
					if(runnable != null) {
						runnable.transaction();
					}
					return null;
				});
			} catch (SQLException e){
				e.printStackTrace();
			}
			//事务操作结束后执行
			if(runnable != null) {
				// Runs after the transaction call ends, even when it threw a SQLException; the
				// boolean results of both callbacks are not read.
				runnable.runnable();
			}
		});
	}

	public interface MulitActionCallback{
		boolean transaction();
		boolean runnable();
	}

	public interface CallBack{
		void transaction();
	}

	public interface DatabaseOperation{
	    boolean execute();
    }
	
}
