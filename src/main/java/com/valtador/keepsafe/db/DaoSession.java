/*
 * Gives one session access to the Classify and Intruder DAOs. The constructor clones each DAO's
 * config from the shared map, gives the clone an identity scope of the requested type, builds the
 * DAO on it and registers it under its entity class. That registration lets generic calls such as
 * queryBuilder(Classify.class) find the right DAO. clear empties both identity scopes.
 */
package com.valtador.keepsafe.db;

import android.database.sqlite.SQLiteDatabase;

import com.valtador.keepsafe.model.Classify;
import com.valtador.keepsafe.model.Intruder;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig classifyDaoConfig;
    private final DaoConfig intruderDaoConfig;

    private final ClassifyDao classifyDao;
    private final IntruderDao intruderDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the map's config unmodified, so each session gets its own identity scope
        // and its own entity cache. If the map has no entry for the class, get returns null and
        // the constructor throws.
        classifyDaoConfig = daoConfigMap.get(ClassifyDao.class).clone();
        classifyDaoConfig.initIdentityScope(type);

        intruderDaoConfig = daoConfigMap.get(IntruderDao.class).clone();
        intruderDaoConfig.initIdentityScope(type);

        classifyDao = new ClassifyDao(classifyDaoConfig, this);
        intruderDao = new IntruderDao(intruderDaoConfig, this);

        registerDao(Classify.class, classifyDao);
        registerDao(Intruder.class, intruderDao);
    }
    
    /**
     * After clearing, later loads build fresh entity objects instead of returning ones cached by
     * this session.
     */
    public void clear() {
        classifyDaoConfig.getIdentityScope().clear();

        intruderDaoConfig.getIdentityScope().clear();

    }

    public ClassifyDao getClassifyDao() {
        return classifyDao;
    }

    public IntruderDao getIntruderDao() {
        return intruderDao;
    }

    
}
