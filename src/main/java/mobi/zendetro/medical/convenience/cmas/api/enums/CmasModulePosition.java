/*
 * Three places a module can appear. The constants are lowercase, so any name-based lookup such as
 * valueOf must match that exact case.
 */
package mobi.zendetro.medical.convenience.cmas.api.enums;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 医院模块在客户端显示的位置。
 */
public enum CmasModulePosition {
    @AutoJavadoc(name = "首页菜单", desc = "首页九宫格")
    main_menu,

    @AutoJavadoc(name = "快捷菜单", desc = "")
    shortcut_menu,

    @AutoJavadoc(name = "个人中心菜单", desc = "")
    user_menu,
    ;
}
