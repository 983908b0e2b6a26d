/*
 * Keys the main-screen fragments that FragmentFactory.getFragment creates and caches.
 */
package com.td.ispirit2019.manager

enum class FragmentType{
    MSG,
    ORIGANIZATION,
    HOME,
    TODO,
    MY,
    WORKBENCH,
    POLICY
}
