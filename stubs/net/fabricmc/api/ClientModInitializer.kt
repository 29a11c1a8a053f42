// Stand-in for Fabric Loader's client entrypoint type; not the loader.
package net.fabricmc.api

interface ClientModInitializer {
    fun onInitializeClient()
}
