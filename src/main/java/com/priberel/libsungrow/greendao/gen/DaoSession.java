/*
 * Sets up a greenDAO session that owns exactly one DAO, for OrgPo. The constructor copies that
 * DAO's config from the supplied map, gives the copy an identity scope of the requested type, and
 * registers the DAO. After that, getOrgPoDao hands it out, and clear() empties its identity scope.
 */
package com.priberel.libsungrow.greendao.gen;

import com.priberel.libsungrow.entity.po.OrgPo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig orgPoDaoConfig;

    private final OrgPoDao orgPoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity scope, so entities cached here
        // are not shared with other sessions built from the same map.
        orgPoDaoConfig = daoConfigMap.get(OrgPoDao.class).clone();
        orgPoDaoConfig.initIdentityScope(type);

        orgPoDao = new OrgPoDao(orgPoDaoConfig, this);

        registerDao(OrgPo.class, orgPoDao);
    }
    
    public void clear() {
        // Empties only the cached entity identities; rows already in the database are left as they
        // are.
        orgPoDaoConfig.clearIdentityScope();
    }

    public OrgPoDao getOrgPoDao() {
        return orgPoDao;
    }

}
