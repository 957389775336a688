/*
 * Loads and saves student records through the repository in coroutines scoped to the view model,
 * publishing results to LiveData instead of returning them, so callers observe student and
 * hasStudent.
 */
package com.aldaza.flychess.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.aldaza.flychess.data.StudentData
import javax.inject.Inject
import kotlinx.coroutines.launch

class StudentViewModel @Inject constructor(
    private val studentRepository: DateBaseRepository
) : ViewModel() {

    val student: MutableLiveData<StudentData> by lazy { MutableLiveData() }
    val hasStudent: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }

    fun getStudent(account: String) {
        viewModelScope.launch {
            student.postValue(studentRepository.getStudentByAccount(account))
        }
    }

    fun getAllStudent() {
        viewModelScope.launch {
            val allStudent = studentRepository.getAllStudent()
            // True only for a non-null, non-empty list; until the first query finishes, hasStudent
            // keeps its initial false.
            hasStudent.postValue(allStudent != null && allStudent.isNotEmpty())
        }
    }

    fun save(resultBeans: List<StudentData>) {
        viewModelScope.launch {
            studentRepository.saveStudentData(resultBeans)

            // Runs after the save call within the same coroutine, logging each stored record's oid
            // and name.
            studentRepository.getAllStudent().forEach {
                LogUtils.i("oid= ${it.oid}&name=${it.name}")
            }
        }
    }

}
