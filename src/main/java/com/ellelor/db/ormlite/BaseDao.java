/*
 * Gives each entity type a thin wrapper over an ORMLite Dao keyed by Integer IDs, fetched once
 * from the shared DataBaseHelper in the constructor. Most data methods catch SQLException, print
 * it and return a sentinel instead: null for a single lookup, an empty list for a query, and -1
 * for a count, which the boolean forms test with >= 0. Callers build queries, updates and deletes
 * through the builder getters and pass them back to select, update or delete. A GLOB filter lets a
 * query exclude rows whose UsedUserid lists a given user.
 */
package com.ellelor.db.ormlite;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {

    private static final String TAG = "DB Operation";

    /**
     * Matches rows whose UsedUserid does not hold the user ID as a whole number (a longer ID that
     * contains it does not count); its argument is {@link #usedByUserPattern(int)}.
     */
    public static final String NOT_USED_BY_USER = "NOT (('x' || UsedUserid || 'x') GLOB ?)";

    public static SelectArg usedByUserPattern(int userId) {
        // For user 12 the pattern is *[^0-9]12[^0-9]*. With the x padding, a UsedUserid of 3,12
        // becomes x3,12x and matches, while 123 becomes x123x and does not, because a digit
        // follows 12.
        return new SelectArg(SqlType.STRING, "*[^0-9]" + userId + "[^0-9]*");
    }

    private Dao<T, Integer> dao;
    private DataBaseHelper helper;

    @SuppressWarnings("unchecked")
    public BaseDao(Class<T> clazz) {
        super();
        try {
            helper = DataBaseHelper.getInstance();
            // On failure the exception is printed and dao stays null; only the two observer
            // methods test for a null dao.
            this.dao = helper.getDao(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract T getNewObject();

    //查询

    public List<T> select(QueryBuilder<T, Integer> builder) {
        // Starts as an empty list, so a failed query returns an empty list rather than null.
        List<T> list = new ArrayList<T>();
        try {
            list = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public T selectById(int id) {
        T object = null;
        try {
            object = this.getDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return object;
    }


    //插入
    public boolean insert(T t) {
        int changeRow = baseInsert(t);
        // True for any count create returns, including 0; false only when baseInsert gave -1 for a
        // null object or a SQLException.
        return changeRow >= 0;
    }

    public int baseInsert(T t) {
        int changeRow = -1;
        try {
            if (t != null) {
                changeRow = this.getDao().create(t);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return changeRow;
    }

    public boolean insertList(List<T> objects) {
        int changeRow = baseInsertList(objects);
        return changeRow >= 0;
    }

    public int baseInsertList(List<T> objects) {
        // Starts at 0, so a null list counts as success with no rows written; only an exception
        // sets -1.
        int changeRow = 0;
        try {
            if (objects != null) {
                changeRow = this.getDao().create(objects);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            changeRow = -1;
        }
        return changeRow;
    }

    /**
     * 判断存在 更新 不存在则插入
     */
    public boolean insertOrUpdate(T object) {

        int detailsNumber = -1;

        if (object != null) {
            try {
                // ORMLite's changed-line count is never negative, so this returns false only for a
                // null object or an exception.
                detailsNumber = this.getDao().createOrUpdate(object).getNumLinesChanged();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return detailsNumber >= 0;
    }

    public boolean insertOrUpdate(List<T> objects) {

        // starts at -1, so the result is true only when at least one row changed
        int detailsNumber = -1;

        if (objects != null) {
            try {

                for (int i = 0; i < objects.size(); i++) {
                    // An empty list gives false because the total never leaves -1. An exception
                    // partway through leaves the earlier objects written, unless a caller runs
                    // this inside a transaction, and it resets the total to -1.
                    detailsNumber += this.getDao().createOrUpdate(objects.get(i)).getNumLinesChanged();
                }
            } catch (SQLException e) {
                e.printStackTrace();
                detailsNumber = -1;
            }
        }

        return detailsNumber >= 0;
    }


    //更新

    public boolean update(T t) {
        int numberOfRows = baseUpdate(t);
        return numberOfRows >= 0;
    }

    public int baseUpdate(T t) {
        int numberOfRows = -1;
        try {
            // Finds the row by the object's ID field; the count is 0 when no row has that ID, and
            // update still reports that as true.
            numberOfRows = this.getDao().update(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return numberOfRows;
    }

    public boolean update(T t, int id) {
        int numberOfRows = -1;
        try {
            // updateId changes the stored row's ID from the one held in t to id.
            numberOfRows = this.getDao().updateId(t, id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return numberOfRows >= 0;
    }

    public boolean update(UpdateBuilder<T, Integer> builder) {
        int numberOfRows = baseUpdate(builder);
        return numberOfRows >= 0;
    }

    public int baseUpdate(UpdateBuilder<T, Integer> builder) {
        int numberOfRows = -1;
        try {
            numberOfRows = builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return numberOfRows;
    }

    //查询

    public T queryById(int id) {
        T t = null;
        try {
            t = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return t;
    }

    public T query(PreparedQuery<T> preparedQuery) {

        T t = null;
        try {
            // queryForFirst returns the first matching row, or null when none match, so a null
            // result means either no match or a failure.
            t = dao.queryForFirst(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return t;
    }

    public List<T> queryAll() {
        return queryAll(false);
    }

    public List<T> queryAll(boolean noTest) {
        List<T> objects = new ArrayList<T>();
        try {

            // Returns every row of the table, or an empty list when the query fails.
            objects = dao.queryBuilder().query();


        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objects;
    }

    //删除

    public int deleteById(int id) {
        int result = -1;
        try {
            // Gives the number of rows removed: 0 when no row has that ID, and -1 on failure.
            result = dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean delete(T t) {
        int numberOfRows = baseDelete(t);
        return numberOfRows >= 0;
    }

    public int baseDelete(T t) {
        int numberOfRows = -1;
        try {
            numberOfRows = this.getDao().delete(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return numberOfRows;
    }

    public boolean delete(DeleteBuilder<T, Integer> builder) {
        int result = baseDelete(builder);
        return result >= 0;
    }

    public int baseDelete(DeleteBuilder<T, Integer> builder) {
        int result = -1;
        try {
            result = builder.delete();
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
        return result;
    }

    //构建器
    public SelectArg getSelectArg(Object object){
    	// Wraps the value as a bound argument, so it reaches SQL as a parameter instead of being
    	// spliced into the statement text.
    	SelectArg arg = new SelectArg();
    	arg.setValue(object);
    	return arg;
    }
    
    
    public DeleteBuilder<T, Integer> getDeleteBuilder() {
        return this.getDao().deleteBuilder();
    }

    public QueryBuilder<T, Integer> getQueryBuilder() {
        return this.getDao().queryBuilder();
    }

    public UpdateBuilder<T, Integer> getUpdateBuilder() {
        return this.getDao().updateBuilder();
    }

    public Dao<T, Integer> getDao() {
        return dao;
    }

    public DataBaseHelper getHelper(){
        return this.helper;
    }

    public ConnectionSource getConnectionSource(){
        return this.getDao().getConnectionSource();
    }

    public int deleteList(List<T> list) {
        // A null list returns 0 without touching the database; a failure returns -1.
        int result = 0;
        if (list == null) {
            return result;
        }
        try {
            result = this.getDao().delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
            result = -1;
        }

        return result;
    }

    public boolean completeDao(int changeRow) {
        // Unlike the >= 0 checks above, this counts a change only when at least one row was
        // affected, so 0 gives false.
        return changeRow > 0;
    }

    public void registerDaoObserver(Dao.DaoObserver observer) {
        if (getDao() == null) {
            return;
        }
        // The observer receives ORMLite's change notifications for this Dao until it is
        // unregistered.
        getDao().registerObserver(observer);
    }

    public void unregisterDaoObserver(Dao.DaoObserver observer) {
        if (getDao() == null) {
            return;
        }
        getDao().unregisterObserver(observer);
    }

}
