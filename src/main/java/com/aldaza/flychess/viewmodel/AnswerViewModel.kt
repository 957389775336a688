/*
 * Exposes answer records from DateBaseRepository and saves them in viewModelScope. After a save it
 * raises saveFinish for finished answers and updates the repository's shared currentAnswer, which
 * getCurrentAnswerId reads.
 */
package com.aldaza.flychess.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.aldaza.flychess.data.AnswerData
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class AnswerViewModel @Inject constructor(private val dateBaseRepository: DateBaseRepository) : ViewModel() {
    /**
     * Starts false, and this class only ever posts true to it.
     */
    val saveFinish by lazy { MutableLiveData(false) }

    fun getAnswerCnt(){

    }

    fun getAllAnswers(): Flow<List<AnswerData>> {
        return dateBaseRepository.answerList
    }

    /**
     * Suspend variant that returns a single list, where getAllAnswers returns a Flow.
     */
    suspend fun getAllAnswersV2(): List<AnswerData> {
        return dateBaseRepository.getForceAnswer()
    }

    suspend fun getProjectNameById(oid: String): String {
        return dateBaseRepository.getProjectNameById(oid)
    }

    fun getCurrentAnswerId(): Int? {
        return dateBaseRepository.currentAnswer?.id
    }

    /**
     * The steps run in order inside one coroutine: saveData completes before the flag is posted or
     * currentAnswer changes. A null or false finish leaves the flag unchanged.
     */
    fun save(answerData: AnswerData) {
        viewModelScope.launch {
            saveData(answerData)
            answerData.finish?.let {
                if(it) {
                    saveFinish.postValue(true)
                }
            }

            // A new answer has no id yet, so take the latest saved one for this student
            if(answerData.id!=0) {
                dateBaseRepository.currentAnswer = answerData
            } else {
                dateBaseRepository.getAnswerByStudent(answerData.student_id).let {
                    // Reversing the list and taking index 0 picks the last record the repository
                    // returned for that student_id.
                    dateBaseRepository.currentAnswer = it.reversed()[0]
                }
            }
        }
    }

    suspend fun saveData(answerData: AnswerData) {
        dateBaseRepository.saveAnswer(answerData)
    }
}
