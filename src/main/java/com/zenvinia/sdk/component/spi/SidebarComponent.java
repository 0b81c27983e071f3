/*
 * SPI provider of ISidebarComponent in which each getter builds a new object: a SideBarImpl as the
 * AbsSideBar and a SideBarCompact as the ISideBarCompact. Repeated calls therefore return distinct
 * instances rather than one shared sidebar.
 */
package com.zenvinia.sdk.component.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.sdk.component.protocol.ISidebarComponent;
import com.zenvinia.sdk.sidebar.AbsSideBar;
import com.zenvinia.sdk.sidebar.ISideBarCompact;
import com.zenvinia.sdk.sidebar.SideBarCompact;
import com.zenvinia.sdk.sidebar.SideBarImpl;

@ServiceProvider
public class SidebarComponent implements ISidebarComponent {

    @Override
    public final AbsSideBar getSideBar() {
        return new SideBarImpl();
    }

    @Override
    public final ISideBarCompact getSideBarCompact() {
        return new SideBarCompact();
    }
}
