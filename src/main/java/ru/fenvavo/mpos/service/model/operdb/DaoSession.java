/*
 * Holds the greenDAO session for the operations database. From the master's config map it builds
 * its own receipt DAO config, with the chosen identity scope, and the single ReceiptDao that uses
 * it.
 */
package ru.fenvavo.mpos.service.model.operdb;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig receiptDaoConfig;

    private final ReceiptDao receiptDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions made from the same
        // master.
        receiptDaoConfig = daoConfigMap.get(ReceiptDao.class).clone();
        receiptDaoConfig.initIdentityScope(type);

        receiptDao = new ReceiptDao(receiptDaoConfig, this);

        registerDao(Receipt.class, receiptDao);
    }
    
    /**
     * Empties the receipt identity scope, so later loads read rows again instead of returning
     * cached entities.
     */
    public void clear() {
        receiptDaoConfig.clearIdentityScope();
    }

    public ReceiptDao getReceiptDao() {
        return receiptDao;
    }

}
