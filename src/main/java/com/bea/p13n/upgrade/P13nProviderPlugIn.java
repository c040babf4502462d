/*
 * Offers a yes/no prompt on whether to migrate the p13n RDBMS authentication provider, then
 * applies the answer to the domain's default realm. prepare reads the domain bean tree and the
 * provider bean from the plug-in context and places two single-selection choices on the input
 * adapter. execute finds the choice carrying the stored migrate prompt and branches on whether it
 * is selected. If it is selected, a database migration category is added to the shared
 * "DATABASE_CATEGORY_INFO" list and the provider is destroyed; if not, the deprecated provider jar
 * is copied, the category is removed and a previously removed provider is put back. prepare must
 * run before execute, because execute relies on prompt and on the adapter's choices.
 */
package com.bea.p13n.upgrade;

import com.bea.p13n.upgrade.common.FileIOHelper;
import com.bea.p13n.upgrade.common.PlugInI18nHelper;
import com.bea.plateng.plugin.AbstractPlugIn;
import com.bea.plateng.plugin.PlugInContext;
import com.bea.plateng.plugin.PlugInDefinition;
import com.bea.plateng.plugin.PlugInException;
import com.bea.plateng.plugin.database.DatabaseCategory;
import com.bea.plateng.plugin.database.DatabaseCategoryList;
import com.bea.plateng.plugin.ia.Choice;
import com.bea.plateng.plugin.ia.DefaultChoiceInputAdapter;
import com.bea.plateng.wizard.plugin.helpers.SummaryMessageHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.provider.UpdateException;
import weblogic.management.security.RealmMBean;
import weblogic.management.security.authentication.AuthenticationProviderMBean;
import weblogic.upgrade.domain.DomainPlugInConstants;

/**
 *  P13nProviderPlugIn
 *
 *  This plug-in lets the user choose whether the p13n.security RDBMS
 *  authentication provider is migrated. When migration is chosen, the
 *  provider is removed from the realm and a database upgrade category is
 *  added; otherwise the deprecated provider is kept.
 */
public class P13nProviderPlugIn extends AbstractPlugIn {

  /**
   * Set in prepare; execute reads the default realm from it.
   */
  private DomainMBean domainBean;
  /**
   * Kept after destroyAuthenticationProvider, so that the do-not-migrate branch can add the same
   * bean back to the realm.
   */
  private AuthenticationProviderMBean rdbmsAuthenticator;
  /**
   * True only while this instance has destroyed the provider, so a later execute with the other
   * choice re-adds it once and then clears the flag.
   */
  private boolean rdbmsAuthenticatorRemoved = false;
  /**
   * Localized migrate prompt; execute identifies the migrate choice by comparing each choice's
   * prompt to this text, so prepare has to set it first.
   */
  private String prompt = null;
  /**
   * Initial selection of the migrate choice; the other choice starts with the opposite value, so
   * exactly one is preselected. Being static, one value serves every instance.
   */
  private static boolean upgradeProvider = true; 
  /**
   * Limits the jar copy to one attempt per instance; it is set even when the jar was already in
   * place.
   */
  private boolean copiedDeprecatedProvider = false;

  public P13nProviderPlugIn(PlugInDefinition definition) throws PlugInException {
    super(definition);
  }

  public void prepare(PlugInContext context) throws PlugInException {

   super.prepare(context);

    this.domainBean = (DomainMBean)
        context.get(DomainPlugInConstants.DOMAIN_BEAN_TREE_KEY);

    // Fails early, because execute dereferences domainBean without a check.
    if (this.domainBean == null) {
      throw new PlugInException(getName(),
          "The domain bean tree was not found");
    }

    /* This value was put into context by the P13nProviderPrecondition. */
    this.rdbmsAuthenticator = (AuthenticationProviderMBean) context.get(P13nPlugInConstants.WLP_RDBMSPROVIDER_INSTALLED);

    // Set up the migrate / do-not-migrate choices for the plug-in
    String descrip =
      PlugInI18nHelper.getString("P13nProviderPlugIn.prepare.description");
    String descripNo =
      PlugInI18nHelper.getString("P13nProviderPlugIn.prepare.description.negative");
    
    prompt =
      PlugInI18nHelper.getString("P13nProviderPlugIn.prepare.prompt");
    String promptNo =
      PlugInI18nHelper.getString("P13nProviderPlugIn.prepare.prompt.negative");
    String groupdescrip =
      PlugInI18nHelper.getString("P13nProviderPlugIn.prepare.groupDescription");

    Choice[] choices = new Choice[2];
    choices[0] = new Choice("Migrate Authentication Provider Option",
                                   upgradeProvider);
    choices[0].setDescription(descrip);
    choices[0].setPrompt(prompt);

    choices[1] = new Choice("Do Not Migrate Authentication Provider Option",
                                   !upgradeProvider);
    choices[1].setDescription(descripNo);
    choices[1].setPrompt(promptNo);

    // Assumes the plug-in's adapter is a DefaultChoiceInputAdapter; any other type fails here with
    // a ClassCastException.
    DefaultChoiceInputAdapter choiceAdapter =
            (DefaultChoiceInputAdapter) _adapter;
    // Single selection makes the two choices behave as one yes/no answer.
    choiceAdapter.setMultipleSelectionPermitted(false);
    choiceAdapter.setGroupDescription(groupdescrip);
    choiceAdapter.setChoices(choices);



  }

  public void execute() throws PlugInException {

    PlugInI18nHelper.updateStatus(this, "P13nProviderPlugIn.execute.intro", domainBean.getName());

    RealmMBean realm = this.domainBean.getSecurityConfiguration().getDefaultRealm();

    // Choices read back from the adapter carry the user's selection state.
    Choice[] choices = ((DefaultChoiceInputAdapter)_adapter).getChoices();
    // Act on the state of the "migrate" choice
    for (Choice c : choices) {
        // Only the choice holding the migrate prompt drives either branch; the negative choice
        // never matches and is skipped.
        if (prompt.equals(c.getPrompt())) {
            if (c.isSelected()) {
                PlugInI18nHelper.updateStatus(this, "P13nProviderPlugIn.execute.wasSelected1");
                PlugInI18nHelper.updateStatus(this, "P13nProviderPlugIn.execute.wasSelected2");
                PlugInI18nHelper.updateStatus(this, "P13nProviderPlugIn.execute.wasSelected3");
                PlugInI18nHelper.updateStatus(this, "P13nProviderPlugIn.execute.wasSelected4");

                try {
                  // The category is added before the provider is destroyed, so a failure while
                  // adding leaves the realm untouched.
                  addMigrationCategory(P13nPlugInConstants.ATN_PROVIDER_MIGRATION);

                  realm.destroyAuthenticationProvider(this.rdbmsAuthenticator);
                  this.rdbmsAuthenticatorRemoved = true;

                } catch (UpdateException e) {

                  throw new PlugInException("P13nProviderPlugin: ",
                      "Error adding provider migration category", e);

                }
            } else {
                PlugInI18nHelper.updateStatus(this, "P13nProviderPlugIn.execute.wasNotSelected1");
                PlugInI18nHelper.updateStatus(this, "P13nProviderPlugIn.execute.wasNotSelected2");

                try {
                  //copy deprecated provider from WL Home/common/p13n/lib/deprecated to WL Home/server/lib/mbeantypes
                  copyDeprecatedProvider();

                  //remove the datbase upgrade category
                  removeMigrationCategory(P13nPlugInConstants.ATN_PROVIDER_MIGRATION);

                  // Re-adding goes to the end of the provider list, so the position can change:
                  // providers [A, R, B] become [A, B] after destroy and [A, B, R] after this step.
                  if (this.rdbmsAuthenticatorRemoved) {

                    List<AuthenticationProviderMBean> newAtns =
                        new ArrayList<AuthenticationProviderMBean>(Arrays.asList(realm.getAuthenticationProviders()));
                    newAtns.add(this.rdbmsAuthenticator);
                    realm.setAuthenticationProviders(
                        newAtns.toArray(new AuthenticationProviderMBean[newAtns.size()]));

                    this.rdbmsAuthenticatorRemoved = false;
                  }
                } catch (Exception e) {
                  // Wraps any exception from the copy, the category removal or the realm update,
                  // not only UpdateException.
                  throw new PlugInException(
                    "P13nProviderPlugin: ",
                    "Error removing provider migration category", e);
                }
            }
        }
    }
  }
 
  /**
   * Summary text is the plug-in name immediately followed by msg, so msg must supply its own
   * leading separator.
   */
  private void updateSummary(String msg) {
    SummaryMessageHelper.addSummaryMessage(
        _context,
        new SummaryMessageHelper.SummaryMessage(this.getName(),
                                                this.getName() + msg));
  }

  /**
   * The update location is either the system-property override with P13N_DATABASE_UPDATE_XML
   * appended directly (no separator is inserted) or the default P13N_DATABASE_UPDATE_LOCATION.
   */
  private void addMigrationCategory(String migrationIdentifier) throws UpdateException {
    String devLocation = System.getProperty(P13nPlugInConstants.DATABASE_UPDATE_LOCATION_OVERRIDE);
    if (devLocation != null) {
      devLocation += P13nPlugInConstants.P13N_DATABASE_UPDATE_XML;
    } else {
      devLocation = P13nPlugInConstants.P13N_DATABASE_UPDATE_LOCATION;
    }

    DatabaseCategoryList dbCategoryList = (DatabaseCategoryList)
      _context.get("DATABASE_CATEGORY_INFO");
    // A new list is stored in the context so that later plug-ins and removeMigrationCategory see
    // the same instance.
    if (dbCategoryList == null) {
      dbCategoryList = new DatabaseCategoryList();
      _context.put("DATABASE_CATEGORY_INFO", dbCategoryList);
    }

    // A category already present is left alone, so repeated executes that choose migrate add it
    // only once.
    for (DatabaseCategory dbCategory : dbCategoryList.getCategoryArray()) {
      if (dbCategory.getCategory().equals(migrationIdentifier)) {
        // don't add duplicate categories
        return;
      }
    }

    dbCategoryList.addDatabaseCategory(migrationIdentifier,
        P13nPlugInConstants.CGJMSPOOL_NONXA, devLocation);
  }

  /**
   * Does nothing when no list exists in the context yet.
   */
  private void removeMigrationCategory(String migrationIdentifier) throws UpdateException {

    DatabaseCategoryList dbCategoryList = (DatabaseCategoryList)
      _context.get("DATABASE_CATEGORY_INFO");
    if (dbCategoryList == null) {
      return;
    }

    DatabaseCategory[] dbCatArray = dbCategoryList.getCategoryArray();
    // Removes by index only the first matching entry; break stops the loop before it goes on over
    // the earlier array snapshot.
    for (int i=0; i<dbCatArray.length; i++) {
      DatabaseCategory dbCategory = dbCatArray[i];
       if (dbCategory.getCategory().equals(migrationIdentifier)) {
         dbCategoryList.removeDatabaseCategory(i);
         break;
       }
    }
  }

  private void copyDeprecatedProvider() throws UpdateException {
    if (!this.copiedDeprecatedProvider) {
      String deprecatedDir = P13nPlugInConstants.WL_HOME_PATH+File.separator+"common"+File.separator+"p13n"+File.separator+
        "lib"+ File.separator+"deprecated";
      String providerJar = "rdbmsAtnProvider.jar";
      String mbeantypesDir = P13nPlugInConstants.WL_HOME_PATH+File.separator+ "server"+ File.separator+"lib"+
        File.separator +"mbeantypes" + File.separator;

      // The copy is skipped when the jar is already in mbeantypes.
      if (!(new File(mbeantypesDir+File.separator+providerJar)).exists()) {
        try {
          FileIOHelper.copyFile(deprecatedDir, providerJar,
                  mbeantypesDir);
        }
        catch (IOException iox) {
          // The copy failure is rethrown as UpdateException; execute then wraps it in a
          // PlugInException.
          throw new UpdateException("File copy failure from/to: "+
            deprecatedDir + File.separator + File.separator+providerJar+"/"+
            mbeantypesDir + File.separator + providerJar, iox);
        }
      }
      this.copiedDeprecatedProvider = true;
    }
  }


}
