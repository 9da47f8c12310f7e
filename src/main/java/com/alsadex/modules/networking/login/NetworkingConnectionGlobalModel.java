/*
 * Connects the connection screen to the networking module's singleton providers. The init and get
 * methods for each provider return the same NetworkingModuleDesignProvider or
 * NetworkingModuleProvider instance, so initialising never makes a separate copy, and the screen
 * shares the state that the activity and fragment read and write.
 */
package com.alsadex.modules.networking.login;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.NetworkingModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

public class NetworkingConnectionGlobalModel extends ModuleModel {

  public NetworkingConnectionGlobalModel() {
    super();
  }

  @Override
  public ModuleDesignProvider initDesignProvider() {
    return NetworkingModuleDesignProvider.getInstance();
  }

  @Override
  public ModuleDesignProvider getDesignProvider() {
    return NetworkingModuleDesignProvider.getInstance();
  }

  @Override
  public ModuleProvider initProvider() {
    return NetworkingModuleProvider.getInstance();
  }

  @Override
  public ModuleProvider getProvider() {
    return NetworkingModuleProvider.getInstance();
  }
}
