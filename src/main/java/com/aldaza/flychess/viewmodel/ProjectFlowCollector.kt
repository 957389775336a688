/*
 * Copies each project list emitted by a collected flow into the view model's projectFlow,
 * replacing its previous value.
 */
package com.aldaza.flychess.viewmodel

import com.aldaza.flychess.data.ProjectVersionData
import kotlinx.coroutines.flow.FlowCollector

internal class ProjectFlowCollector(private val viewModel: VersionViewModel) :
    FlowCollector<List<ProjectVersionData>> {
    override suspend fun emit(value: List<ProjectVersionData>) {
        viewModel.projectFlow.value = value
    }

}
