// Stand-in for org.litepal.crud.ClusterQuery (LitePal ORM): a query built by chaining
// DataSupport.where/limit with order/offset, run by find(Class).
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    String[] mConditions;
    String mOrderBy;
    String mLimit;
    String mOffset;

    ClusterQuery() {
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public ClusterQuery offset(int value) {
        mOffset = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String limit = mLimit;
        if (mOffset != null) limit = (limit == null ? "-1" : limit) + " OFFSET " + mOffset;
        return DataSupport.query(modelClass, DataSupport.clause(mConditions),
                DataSupport.args(mConditions), mOrderBy, limit);
    }
}
