/*
 * Moves the domain's P13n JDBC setup onto p13nDataSource through JdbcConfigHelper. It validates
 * first, then migrates, removes old resources and unbinds a name, and every step works on the same
 * DomainMBean.
 */
package com.bea.p13n.upgrade;

import com.bea.p13n.upgrade.common.JdbcConfigHelper;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.provider.ConfigurationProcessor;
import weblogic.management.provider.UpdateException;

public class P13nJdbcConfigProcessor implements ConfigurationProcessor {

	/**
	 * JNDI names that p13nDataSource must carry. The same array is used both to validate the
	 * resource and to bind names during migration.
	 */
	private static final String[] P13N_DATASOURCE_JNDI = { 
		"p13n.trackingDataSource",
		"p13n.sequencerDataSource", 
		"cm.sequencerDataSource",
		"p13n.dataSyncDataSource",
		"p13n.entitlementsDataSource",
		"p13n.leasemanager", 
		"p13n.quiescenceDataSource",
		"p13n.credentialsDataSource",
		};			

	/*
	 * Migrates the non-XA cgJMSPool to p13nDataSource with the P13n JNDI names,
	 * removes the old P13n data sources and unbinds
	 * weblogic.jdbc.jts.ebusinessPool from cgDataSource-nonXA.
	 * Does nothing if p13nDataSource is already valid.
	 */
	public void updateConfiguration(DomainMBean dd) throws UpdateException {
		if (dd == null) { 
			throw new UpdateException("Initialized with null DomainMBean");			
		}
				
		JdbcConfigHelper helper = new JdbcConfigHelper(dd);		
	
		// Because of this early return, running the processor again on an already migrated domain
		// changes nothing.
		if ( helper.validateJDBCResource(P13nPlugInConstants.P13NDATASOURCE, P13N_DATASOURCE_JNDI) ) {
			return;
		}	

		helper.migrateJDBCResource(P13nPlugInConstants.CGJMSPOOL_NONXA, P13nPlugInConstants.P13NDATASOURCE,
				P13N_DATASOURCE_JNDI, "None");

	    helper.removeJDBCResource(P13nPlugInConstants.P13NDATASOURCE_81x);
	    helper.removeJDBCResource(P13nPlugInConstants.P13N_TRACKINGDATASOURCE);

		helper.unbindJNDINames(P13nPlugInConstants.CGDATASOURCE_NONXA, new String[] { "weblogic.jdbc.jts.ebusinessPool" });
		
		return;
	}

}
