package com.bea.p13n.upgrade.common;

import java.util.Arrays;
import java.util.List;

import weblogic.j2ee.descriptor.wl.JDBCConnectionPoolParamsBean;
import weblogic.j2ee.descriptor.wl.JDBCDataSourceBean;
import weblogic.j2ee.descriptor.wl.JDBCDataSourceParamsBean;
import weblogic.j2ee.descriptor.wl.JDBCDriverParamsBean;
import weblogic.j2ee.descriptor.wl.JDBCPropertiesBean;
import weblogic.j2ee.descriptor.wl.JDBCPropertyBean;
import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.JDBCSystemResourceMBean;
import weblogic.management.provider.UpdateException;

/**
 * Helper class for managing WLS JDBC configurations.
 *
 */
public class JdbcConfigHelper
{
    private DomainMBean domain;

    public JdbcConfigHelper(DomainMBean dd)
    {
        domain = dd;
    }

    /**
     * Migrates most of the settings from a JDBC resouce to another.
     *
     * @return the copy of source JDBC DataSource if found; <code>null</code> otherwise.
     * @throws UpdateException
     */
    public JDBCDataSourceBean migrateJDBCResource(String srcName, String dstName,
            String[] jndiNames, String globalTxProtocol) throws UpdateException
    {
        // first lookup the source JDBC configuration
        JDBCSystemResourceMBean src = domain.lookupJDBCSystemResource(srcName);
        // An unknown source returns null before anything is looked up or created for the
        // destination.
        if (src == null) return null;

        // look for the destination JDBC configuration.
        // if one doesn't exist, create a new one
        JDBCSystemResourceMBean dst = domain.lookupJDBCSystemResource(dstName);
        // An existing destination is reused, so every setting not copied below keeps the value it
        // already had.
        if (dst == null)
        {
            dst = domain.createJDBCSystemResource(dstName);
        }

        // assign targets to destination
        try
        {
            dst.setTargets(src.getTargets());
        }
        catch (Exception e)
        {
            // Any failure from setTargets reaches the caller only as an UpdateException naming the
            // destination.
            throw new UpdateException("Unable to assign target to " + dstName);
        }

        JDBCDataSourceBean srcDataSource = src.getJDBCResource();
        JDBCDataSourceBean dstDataSource = dst.getJDBCResource();

        dstDataSource.setName(dstName);

        // configure JDBC driver parameters
        JDBCDriverParamsBean srcDrvParams = srcDataSource.getJDBCDriverParams();
        JDBCDriverParamsBean dstDrvParams = dstDataSource.getJDBCDriverParams();
        dstDrvParams.setDriverName(srcDrvParams.getDriverName());
        dstDrvParams.setPasswordEncrypted(srcDrvParams.getPasswordEncrypted());
        dstDrvParams.setUrl(srcDrvParams.getUrl());

        JDBCPropertiesBean fromDrvProps = srcDrvParams.getProperties();
        JDBCPropertiesBean toDrvProps = dstDrvParams.getProperties();
        // Each source driver property is created on the destination without first checking for a
        // property of the same name there.
        for (JDBCPropertyBean aDrvProp : fromDrvProps
                .getProperties())
        {
            toDrvProps.createProperty(aDrvProp.getName(), aDrvProp.getValue());
        }

        // configure JDBC connection pool parameters
        JDBCConnectionPoolParamsBean srcConnPoolParams = srcDataSource
                .getJDBCConnectionPoolParams();
        JDBCConnectionPoolParamsBean dstConnPoolParams = dstDataSource
                .getJDBCConnectionPoolParams();

        dstConnPoolParams.setCapacityIncrement(srcConnPoolParams.getCapacityIncrement());
        dstConnPoolParams.setTestConnectionsOnReserve(srcConnPoolParams
                .isTestConnectionsOnReserve());
        // Reserve timeout and test frequency are copied only when testing on reserve is on;
        // otherwise the destination keeps its own values.
        if (srcConnPoolParams.isTestConnectionsOnReserve())
        {
            dstConnPoolParams.setConnectionReserveTimeoutSeconds(srcConnPoolParams
                    .getConnectionReserveTimeoutSeconds());
            dstConnPoolParams.setTestFrequencySeconds(srcConnPoolParams
                    .getTestFrequencySeconds());
        }
        dstConnPoolParams.setInitialCapacity(srcConnPoolParams.getInitialCapacity());
        dstConnPoolParams.setMaxCapacity(srcConnPoolParams.getMaxCapacity());
        dstConnPoolParams.setShrinkFrequencySeconds(srcConnPoolParams.getShrinkFrequencySeconds());

        // add JNDI names and set global transaction protocol
        JDBCDataSourceParamsBean dstDataSrcParams = dstDataSource
                .getJDBCDataSourceParams();

        JDBCDataSourceParamsBean srcDataSrcParams = srcDataSource
                .getJDBCDataSourceParams();

        // move JNDI names from source to destination
        for (String aJndiName : jndiNames)
        {
            dstDataSrcParams.addJNDIName(aJndiName);
            srcDataSrcParams.removeJNDIName(aJndiName);
        }

        // set global transaction protocol
        if (globalTxProtocol != null)
        {
            dstDataSrcParams.setGlobalTransactionsProtocol(globalTxProtocol);
        }
        else
        {
            dstDataSrcParams.setGlobalTransactionsProtocol(srcDataSrcParams
                    .getGlobalTransactionsProtocol());
        }

        return dstDataSource;
    }

    /**
     * Removes an JDBC resource from configuration.
     *
     * @param name the name of JDBC resource.
     */
    public void removeJDBCResource(String name)
    {
        JDBCSystemResourceMBean bean = domain.lookupJDBCSystemResource(name);
        if (bean != null)
        {
            // Removing a name that does not exist is a no-op.
            domain.destroyJDBCSystemResource(bean);
        }
    }

    /**
     * Binds JNDI names to a JDBC Data Soruce.
     */
    public void bindJNDINames(String dataSrcName, String[] jndiNames)
    {
        JDBCSystemResourceMBean ds = domain.lookupJDBCSystemResource(dataSrcName);
        // An unknown data source or a null name list is silently ignored.
        if (ds == null || jndiNames == null) return;

        JDBCDataSourceParamsBean dataSrcParams = ds.getJDBCResource()
                .getJDBCDataSourceParams();
        // This is a snapshot taken before the loop, so only names bound before the call are
        // skipped.
        List<String> existingNames = Arrays
                .asList(dataSrcParams.getJNDINames());

        for (String aJndiName : jndiNames)
        {
            if (!existingNames.contains(aJndiName))
            {
                dataSrcParams.addJNDIName(aJndiName);
            }
        }
    }

    /**
     * Unbinds a set of JNDI names from a JDBC Data Source.
     */
    public void unbindJNDINames(String dataSrcName, String[] jndiNames)
    {
        JDBCSystemResourceMBean ds = domain.lookupJDBCSystemResource(dataSrcName);
        if (ds == null || jndiNames == null) return;

        JDBCDataSourceParamsBean dataSrcParams = ds.getJDBCResource()
                .getJDBCDataSourceParams();

        for (String aJndiName : jndiNames)
        {
            dataSrcParams.removeJNDIName(aJndiName);
        }
    }

    /**
     * Validates the existence of a JDBC resource and binds any missing JNDI names to it.
     *
     * @param name the JDBC resource name.
     * @param jndiNames the JNDI name to be registered for this JDBC resource.
     * @return <code>true</code> if the JDBC resource exists and is valid;
     * <code>false</code> otherwise.
     */
    public boolean validateJDBCResource(String name, String[] jndiNames)
    {
        JDBCSystemResourceMBean bean = domain.lookupJDBCSystemResource(name);
        if (bean == null) return false;
        JDBCDataSourceBean dataSrc = bean.getJDBCResource();
        // A resource counts as valid only if its bean carries the same name it was looked up by
        // and has pool parameters.
        if (!dataSrc.getName().equals(name) ||
                dataSrc.getJDBCConnectionPoolParams() == null)
        {
            return false;
        }
        JDBCDataSourceParamsBean dataSrcParams = dataSrc.getJDBCDataSourceParams();
        if (dataSrcParams == null) return false;

        List<String> jndiNameList = Arrays.asList(dataSrcParams.getJNDINames());
        // Unlike bindJNDINames, there is no null check here, so jndiNames must not be null.
        for (String aJndiName : jndiNames)
        {
            if (!jndiNameList.contains(aJndiName))
            {
                dataSrcParams.addJNDIName(aJndiName);
            }
        }

        return true;
    }
}
